package dk.elvedex.eurowoman.library.operation;

import com.j256.ormlite.field.DatabaseField;

import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.ViewerExceptionCode;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ModificationKey;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Work that runs once, on an executor. start registers it with its owner; when the work is done
 * (or failed, or was cancelled) the work-done signal fires, the owner is told, and the removed
 * signal fires last. T is the type of the progress it reports.
 */
public abstract class Operation<T> {
    public static class DoubleStartException extends ViewerException {
        private static final long serialVersionUID = 1L;

        public DoubleStartException() {
            super(ViewerExceptionCode.INVALID_OPERATION_STATE, "The operation was started before");
        }
    }

    @DatabaseField(id = true)
    protected String _id = UUID.randomUUID().toString();

    protected OperationOwner _owner;
    protected volatile ModificationKey _modificationKey;

    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<T> _progressSignal = new SignalFactory.SignalImpl<T>();
    private boolean _started;
    private volatile boolean _cancelled;
    private volatile Throwable _throwable;

    protected Operation() {
    }

    protected Operation(OperationOwner owner) {
        _owner = owner;
    }

    public String getId() {
        return _id;
    }

    /**
     * A state-changing operation is the only one its owner runs at a time, and the only one that
     * receives the owner's key.
     */
    public boolean isStateChanging() {
        return false;
    }

    public void provideKey(ModificationKey modificationKey) {
        _modificationKey = modificationKey;
    }

    public void start(Executor executor) throws DoubleStartException {
        synchronized (this) {
            if (_started) {
                throw new DoubleStartException();
            }
            _started = true;
        }
        if (_owner != null) {
            _owner.registerOperation(this);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!_cancelled) {
                        doWork();
                    }
                } catch (Throwable throwable) {
                    DpsLog.w(DpsLogCategory.OPERATION, throwable, "%s failed", Operation.this);
                    _throwable = throwable;
                }
                _workDoneSignal.dispatch(Operation.this);
                if (_owner != null) {
                    _owner.operationComplete(Operation.this);
                }
                _removedSignal.dispatch(Operation.this);
            }
        });
    }

    /**
     * The work stops at its next check of isCancelled.
     */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    /**
     * What ended the work, or null when it succeeded.
     */
    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    public Signal<T> getProgressSignal() {
        return _progressSignal;
    }

    protected void reportProgress(T progress) {
        _progressSignal.dispatch(progress);
    }

    /**
     * Runs on the executor. A throw ends the operation with that throwable.
     */
    protected abstract void doWork() throws Exception;
}
