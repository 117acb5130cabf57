package dk.elvedex.eurowoman.utils;

/**
 * A token that grants the right to change a model object. Keys are compared by identity.
 */
public final class ModificationKey {
}
