// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// the shape of a hint's hole around its target.
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
