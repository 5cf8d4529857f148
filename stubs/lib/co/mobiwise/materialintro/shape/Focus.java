// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// how much of the target a round hint's hole takes in (ALL: the whole view, MINIMUM: its shorter
// side, NORMAL: in between).
package co.mobiwise.materialintro.shape;

public enum Focus {
    ALL, MINIMUM, NORMAL
}
