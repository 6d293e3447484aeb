// Stand-in for Lancet (me.ele.lancet.base.Origin): in a woven hook, the call to the hooked method's original body.
// This build has no weaving, so the hooks are never applied and this call does nothing.
package me.ele.lancet.base;

public final class Origin {

    public static void callVoid() {
    }
}
