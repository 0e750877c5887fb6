// Stand-in for Cobblemon's PosableState: the animation state a model is drawn in.
package com.cobblemon.mod.common.client.render.models.blockbench;

public abstract class PosableState {
}
