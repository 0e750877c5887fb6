/*
 * A client-to-server packet that names a block position as three separate integers under
 * kantostarters:request_bound_choice. The codec writes x, then y, then z, and reads them back into
 * the constructor in the same order, so the codec arguments and the record components must stay
 * aligned. of flattens a block position into the record, and pos builds a new position on every
 * call.
 */
package net.briretra.kantostarters.network.payload;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestBoundChoiceC2SPayload(int x, int y, int z) implements class_8710 {
    public static final class_8710.class_9154<RequestBoundChoiceC2SPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("kantostarters", "request_bound_choice")
    );

    public static final class_9139<class_9129, RequestBoundChoiceC2SPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675,
            RequestBoundChoiceC2SPayload::x,
            class_9135.field_49675,
            RequestBoundChoiceC2SPayload::y,
            class_9135.field_49675,
            RequestBoundChoiceC2SPayload::z,
            RequestBoundChoiceC2SPayload::new
    );

    public static RequestBoundChoiceC2SPayload of(class_2338 pos) {
        return new RequestBoundChoiceC2SPayload(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_2338 pos() {
        return new class_2338(this.x, this.y, this.z);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
