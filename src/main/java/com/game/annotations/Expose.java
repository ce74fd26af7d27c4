package com.game.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read the serialize and deserialize flags; it applies to fields
 * only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
    /**
     * If {@code true} then the field with this annotation will be serialized.
     * Defaults to {@code true}
     */
    boolean serialize() default true;

    /**
     * If {@code true} then the field with this annotation will be deserialized.
     * Defaults to {@code true}
     */
    boolean deserialize() default true;
}
