/*
 * Meta-annotation listing string values, empty by default, with an open switch that defaults to
 * false; dropped after compiling.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface StringOptions {
    String[] value() default {};

    boolean open() default false;
}
