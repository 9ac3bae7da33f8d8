package weave.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import weave.Scope;

/**
 * The class whose method a Hook replaces, and which classes the hook reaches.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface HookClassName {
    String value();

    Scope scope() default Scope.SELF;
}
