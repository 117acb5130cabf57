package dk.elvedex.eurowoman.library.operation;

/**
 * Tracks the operations that act on it. A state-changing operation receives the owner's
 * ModificationKey when it registers.
 */
public interface OperationOwner {
    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}
