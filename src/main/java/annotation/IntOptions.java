/*
 * Holds four named int constants; otherwise defaults to 2, the same value as PRIMARY.
 */
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface IntOptions {
    int PRIMARY = 2;
    int SECONDARY = 3;
    int TERTIARY = 4;
    int NONE = 5;

    int otherwise() default 2;
}
