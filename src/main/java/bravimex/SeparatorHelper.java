/*
 * A serializable class with no fields or methods of its own.
 */
package bravimex;

import java.io.Serializable;

public class SeparatorHelper implements Serializable {
}
