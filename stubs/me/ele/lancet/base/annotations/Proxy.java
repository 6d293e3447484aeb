// Stand-in for Lancet (me.ele.lancet.base.annotations.Proxy): marks a hook that replaces calls to a method
// of the target class. No weaving happens in this build.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface Proxy {
    String value();
}
