// Stand-in for ExpectAnim (com.github.florent37.expectanim.ViewExpectation): the expected end states of one view.
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewExpectation {

    private final ExpectAnim expectAnim;
    private final View viewToMove;
    final List<AnimExpectation> expectations = new ArrayList<>();

    ViewExpectation(ExpectAnim expectAnim, View viewToMove) {
        this.expectAnim = expectAnim;
        this.viewToMove = viewToMove;
    }

    public ViewExpectation toBe(AnimExpectation... expectations) {
        this.expectations.addAll(Arrays.asList(expectations));
        return this;
    }

    public ViewExpectation expect(View view) {
        return expectAnim.expect(view);
    }

    public ExpectAnim toAnimation() {
        return expectAnim;
    }

    public View getViewToMove() {
        return viewToMove;
    }
}
