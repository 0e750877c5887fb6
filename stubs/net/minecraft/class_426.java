// Stand-in for Minecraft's LanguageOptionsScreen (intermediary class_426): its onDone is the mixin's target.
package net.minecraft;

public class class_426 extends class_437 {
    public class_426() {
        super(class_2561.method_43470("Language"));
    }

    public void onDone() {
        method_25419();
    }
}
