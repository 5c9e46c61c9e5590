// Stands in for AnnotateUtil of the KJFrame library: binds @BindView fields to views.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

    /**
     * Binds the activity's @BindView fields to views of its window.
     */
    public static void initBindView(Activity aty) {
        initBindView(aty, aty.getWindow().getDecorView());
    }

    /**
     * Binds the @BindView fields declared by target's class to views found under sourceView. Each
     * field is bound on its own: one that fails is reported and the others are still bound.
     */
    public static void initBindView(Object target, View sourceView) {
        for (Field field : target.getClass().getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            try {
                View view = sourceView.findViewById(bindView.id());
                if (bindView.click()) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
                field.setAccessible(true);
                field.set(target, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
