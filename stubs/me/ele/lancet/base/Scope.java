// Stand-in for Lancet (me.ele.lancet.base.Scope): which classes a hook reaches. Lancet applies hooks with
// its build plugin; this build has no weaving, so the hooks are compiled and never applied.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
