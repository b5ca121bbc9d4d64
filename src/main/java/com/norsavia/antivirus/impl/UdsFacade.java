/*
 * Connects to an engine service and checks it before handing it out. create connects a transport
 * through the factory, starts a remoting session, creates the remote UdsFacade object and sends
 * command 0, returning the instance only when the reply status is 0. The session's proxy is
 * exposed as the public service field, and finalize releases the service, the session and the
 * transport. buildArgs packs an app's package name, source path and installer into a three-element
 * ObjectArray, and UdsVerdict turns integer verdicts into constants.
 */
package com.norsavia.antivirus.impl;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;

import norsavia.core.AppPackageInfo;
import norsavia.core.Helpers;
import norsavia.core.Identifiable;
import norsavia.core.ObjectArray;
import norsavia.core.RemoteFactory;
import norsavia.core.RemoteProxy;
import norsavia.core.RemotingCore;
import norsavia.core.RemotingHolder;
import norsavia.core.Transport;
import norsavia.core.TransportFactory;
import norsavia.core.ValueReader;
import norsavia.core.ValueStream;

public final class UdsFacade {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = UdsFacade.class.getSimpleName();

    @SuppressWarnings("UnusedDeclaration")
    private RemoteFactory channel;

    @SuppressWarnings("UnusedDeclaration")
    private Transport engineHandle;

    @SuppressWarnings("UnusedDeclaration")
    private RemotingCore factory;

    public RemoteProxy service;

    private UdsFacade() {
    }

    /**
     * status starts at -2, so a reply without the success flag fails with error -2. An IOException
     * while connecting is rethrown as a RuntimeException, and any nonzero status ends in a
     * RuntimeException rather than a returned instance.
     */
    public static UdsFacade create(TransportFactory engineHandleFactory,
                                   Identifiable identifiable) {

        int status = -2;
        final UdsFacade instance = new UdsFacade();

        instance.factory = RemotingHolder.getInstance();

        try {
            instance.engineHandle = engineHandleFactory.
                    connect(identifiable.getIdentifier(), instance.factory);
        } catch (IOException e) {
            throw new RuntimeException("Failed to init UdsFacade", e);
        }

        instance.channel = instance.factory.startSession(instance.engineHandle);

        instance.service = (RemoteProxy) instance.channel.newRemoteObject
                ("com.norsavia.antivirus.impl.UdsFacade");

        final ValueStream stream = instance.service.getChannel();

        stream.write(0);
        final ValueReader reader = stream.getReader();

        final boolean ok = reader.readBoolean();
        if (ok) {
            status = reader.readInt();
        }

        if (status == 0) {
            return instance;
        }
        throw new RuntimeException("Failed to init UdsFacade - error:" + status);
    }

    public static ObjectArray buildArgs(AppPackageInfo info) {

        final ObjectArray args = new ObjectArray(3);

        args.elements[0] = info.packageName;
        args.elements[1] = info.sourceDir;
        args.elements[2] = info.installerPackage;

        return args;
    }

    /**
     * Releases resources in reverse order of creation: the service, then the session, then the
     * transport. super.finalize runs even if a release throws.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            Helpers.releaseIfNotNull(service);
            Helpers.releaseIfNotNull(channel);
            IoUtils.closeQuietly(engineHandle);
        } finally {
            super.finalize();
        }
    }

    public enum UdsVerdict {
        UnTrusted(0),
        Neutral(1),
        Trusted(2),
        Yellow(3),
        /**
         * The literal 0x80000000 is Integer.MIN_VALUE (-2147483648) as an int.
         */
        Unknown(0x80000000),
        UdsError(-1),
        LocalTrustedInherited(100),
        TrustedByCertificate(101);

        private final int mCode;

        UdsVerdict(int value) {
            mCode = value;
        }

        /**
         * Compares the value against each constant's code in turn, and any unlisted value throws
         * IllegalArgumentException. For example, fromInt(101) returns TrustedByCertificate and
         * fromInt(4) throws. All eight codes are distinct, so the order of the checks does not
         * change the result.
         */
        public static UdsVerdict fromInt(int verdictValue) {
            if (verdictValue == UnTrusted.mCode) {
                return UnTrusted;
            } else if (verdictValue == Neutral.mCode) {
                return Neutral;
            } else if (verdictValue == Trusted.mCode) {
                return Trusted;
            } else if (verdictValue == Yellow.mCode) {
                return Yellow;
            } else if (verdictValue == Unknown.mCode) {
                return Unknown;
            } else if (verdictValue == UdsError.mCode) {
                return UdsError;
            } else if (verdictValue == LocalTrustedInherited.mCode) {
                return LocalTrustedInherited;
            } else if (verdictValue == TrustedByCertificate.mCode) {
                return TrustedByCertificate;
            } else {
                throw new IllegalArgumentException("Unknown uds verdict: " + verdictValue);
            }
        }

    }
}
