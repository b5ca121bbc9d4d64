package br.com.fs.fslogin;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** LoginFlows for the tests of the library's other packages. */
public final class LoginFlowsAccess {

    private LoginFlowsAccess() {
    }

    public static void startSignedIn(String carrier, String product, String msisdn) throws IOException {
        LoginFlows.start(carrier, product);
        LoginFlows.signIn(carrier, product, msisdn);
    }

    public static void await(BooleanSupplier condition) {
        LoginFlows.await(condition);
    }
}
