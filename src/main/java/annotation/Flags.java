/*
 * Meta-annotation carrying a list of long values plus two boolean switches, both false by default,
 * discarded after compiling.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Flags {
    long[] value() default {};

    boolean flag() default false;

    boolean open() default false;
}
