/*
 * Declares an empty public class with no members of its own.
 */
package jp.almedor;

public class Loadable {

}
