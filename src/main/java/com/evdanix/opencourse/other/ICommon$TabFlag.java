/*
 * An annotation with no elements, kept only at source level, so nothing reads it at run time.
 */
package com.evdanix.opencourse.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ICommon$TabFlag {
}
