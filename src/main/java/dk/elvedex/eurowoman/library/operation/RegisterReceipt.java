package dk.elvedex.eurowoman.library.operation;

/**
 * Named only in ApplicationModule's lists; Subscribe registers the receipt itself.
 */
public class RegisterReceipt {
}
