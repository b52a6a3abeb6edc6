/*
 * Method-level annotation kept at runtime so it can be read by reflection; by default it asks for
 * CSRF checking and login, and leaves the administrator requirement off.
 */
package jp.almedor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Perform {
    /**
     * CSRFをチェックする。
     **/
    boolean CSRF() default true;
    /** is login **/
    boolean login() default true;
    /** is administrator **/
    boolean administrator() default false;
}
