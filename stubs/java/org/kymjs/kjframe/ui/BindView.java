// Stands in for BindView of the KJFrame library: marks a field to be bound to a view by AnnotateUtil.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {

    int id();

    /** When true the owning object is set as the view's click listener. */
    boolean click() default false;
}
