/*
 * Declares an empty class with no fields or methods.
 */
package app.classes;

public class Placeholder {


}
