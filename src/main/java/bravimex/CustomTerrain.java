/*
 * Serializable terrain type with no fields or behaviour of its own.
 */
package bravimex;

import java.io.Serializable;

public class CustomTerrain implements Serializable {
}
