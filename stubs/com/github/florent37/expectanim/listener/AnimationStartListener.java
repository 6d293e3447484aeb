package com.github.florent37.expectanim.listener;

import com.github.florent37.expectanim.ExpectAnim;

/**
 * Stand-in for the view expectation animation library's start listener: called when
 * {@link ExpectAnim#start()} begins the animation.
 */
public interface AnimationStartListener {
    void onAnimationStart(ExpectAnim expectAnim);
}
