/*
 * Meta-annotation carrying int values and two boolean switches that default to false; only
 * compile-time tools can read it.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface IntArrayOptions {
    int[] value() default {};

    boolean flag() default false;

    boolean open() default false;
}
