// A small stand-in for LitePal's @Column (org.litepal), written for this app:
// gives the column's default value, used when the table is created.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String defaultValue() default "";
}
