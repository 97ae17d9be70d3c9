/*
 * Stand-in for androidmads.library.qrgenearator.QRGContents (the QRGenerator library), which no
 * registry here serves: the content type names that QRGEncoder takes.
 */
package androidmads.library.qrgenearator;

public final class QRGContents {

    private QRGContents() {
    }

    public static final class Type {

        /**
         * Plain text, encoded as it is.
         */
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
