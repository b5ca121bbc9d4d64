package norsavia.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * Forwards every overridden SSLSocket call to the wrapped socket, so subclasses override only the
 * calls they change. Calls not overridden here use the inherited SSLSocket behaviour instead of
 * the delegate.
 */
class DelegatingSslSocket extends SSLSocket {
    /**
     * Set once in the constructor and never null-checked, so a null socket makes every forwarded
     * call throw NullPointerException.
     */
    protected final SSLSocket delegate;

    DelegatingSslSocket(SSLSocket socket) {
        this.delegate = socket;
    }

    public void addHandshakeCompletedListener(HandshakeCompletedListener hcl) {
        this.delegate.addHandshakeCompletedListener(hcl);
    }

    public void bind(SocketAddress localAddr) throws IOException {
        this.delegate.bind(localAddr);
    }

    /**
     * Closing the wrapper closes the wrapped socket. The lock taken here is on the wrapper, so it
     * does not serialize with calls made on the delegate directly.
     */
    public synchronized void close() throws IOException {
        this.delegate.close();
    }

    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        this.delegate.connect(remoteAddr,timeout);
    }

    public void connect(SocketAddress remoteAddr) throws IOException {
        this.delegate.connect(remoteAddr);
    }

    /**
     * Equality and hashing both follow the delegate, which keeps equals and hashCode consistent
     * with each other.
     */
    public boolean equals(Object o) {
        return this.delegate.equals(o);
    }

    public SocketChannel getChannel() {
        return this.delegate.getChannel();
    }

    public boolean getEnableSessionCreation() {
        return this.delegate.getEnableSessionCreation();
    }

    public String[] getEnabledCipherSuites() {
        return this.delegate.getEnabledCipherSuites();
    }

    public String[] getEnabledProtocols() {
        return this.delegate.getEnabledProtocols();
    }

    public InetAddress getInetAddress() {
        return this.delegate.getInetAddress();
    }

    /**
     * Reads and writes go through the delegate's streams, so all traffic passes through its TLS
     * layer and uses whatever protocols it has enabled.
     */
    public InputStream getInputStream() throws IOException {
        return this.delegate.getInputStream();
    }

    public boolean getKeepAlive() throws SocketException {
        return this.delegate.getKeepAlive();
    }

    public InetAddress getLocalAddress() {
        return this.delegate.getLocalAddress();
    }

    public int getLocalPort() {
        return this.delegate.getLocalPort();
    }

    public SocketAddress getLocalSocketAddress() {
        return this.delegate.getLocalSocketAddress();
    }

    public boolean getNeedClientAuth() {
        return this.delegate.getNeedClientAuth();
    }

    public boolean getOOBInline() throws SocketException {
        return this.delegate.getOOBInline();
    }

    public OutputStream getOutputStream() throws IOException {
        return this.delegate.getOutputStream();
    }

    public int getPort() {
        return this.delegate.getPort();
    }

    /**
     * The synchronized getters and setters lock the wrapper only; the delegate applies its own
     * locking.
     */
    public synchronized int getReceiveBufferSize() throws SocketException {
        return this.delegate.getReceiveBufferSize();
    }

    public SocketAddress getRemoteSocketAddress() {
        return this.delegate.getRemoteSocketAddress();
    }

    public boolean getReuseAddress() throws SocketException {
        return this.delegate.getReuseAddress();
    }

    public synchronized int getSendBufferSize() throws SocketException {
        return this.delegate.getSendBufferSize();
    }

    public SSLSession getSession() {
        return this.delegate.getSession();
    }

    public int getSoLinger() throws SocketException {
        return this.delegate.getSoLinger();
    }

    public synchronized int getSoTimeout() throws SocketException {
        return this.delegate.getSoTimeout();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public String[] getSupportedProtocols() {
        return this.delegate.getSupportedProtocols();
    }

    public boolean getTcpNoDelay() throws SocketException {
        return this.delegate.getTcpNoDelay();
    }

    public int getTrafficClass() throws SocketException {
        return this.delegate.getTrafficClass();
    }

    public boolean getUseClientMode() {
        return this.delegate.getUseClientMode();
    }

    public boolean getWantClientAuth() {
        return this.delegate.getWantClientAuth();
    }

    public int hashCode() {
        return this.delegate.hashCode();
    }

    public boolean isBound() {
        return this.delegate.isBound();
    }

    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    public boolean isConnected() {
        return this.delegate.isConnected();
    }

    public boolean isInputShutdown() {
        return this.delegate.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return this.delegate.isOutputShutdown();
    }

    public void removeHandshakeCompletedListener(HandshakeCompletedListener hcl) {
        this.delegate.removeHandshakeCompletedListener(hcl);
    }

    public void sendUrgentData(int value) throws IOException {
        this.delegate.sendUrgentData(value);
    }

    public void setEnableSessionCreation(boolean flag) {
        this.delegate.setEnableSessionCreation(flag);
    }

    public void setEnabledCipherSuites(String[] suites) {
        this.delegate.setEnabledCipherSuites(suites);
    }

    /**
     * ProtocolFilteringSocket overrides this method and then calls it, so this is where the
     * filtered list reaches the delegate.
     */
    public void setEnabledProtocols(String[] protocols) {
        this.delegate.setEnabledProtocols(protocols);
    }

    public void setKeepAlive(boolean keepAlive) throws SocketException {
        this.delegate.setKeepAlive(keepAlive);
    }

    public void setNeedClientAuth(boolean need) {
        this.delegate.setNeedClientAuth(need);
    }

    public void setOOBInline(boolean oobinline) throws SocketException {
        this.delegate.setOOBInline(oobinline);
    }

    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        this.delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        this.delegate.setReceiveBufferSize(size);
    }

    public void setReuseAddress(boolean reuse) throws SocketException {
        this.delegate.setReuseAddress(reuse);
    }

    public void setSSLParameters(SSLParameters p) {
        this.delegate.setSSLParameters(p);
    }

    public synchronized void setSendBufferSize(int size) throws SocketException {
        this.delegate.setSendBufferSize(size);
    }

    public void setSoLinger(boolean on, int timeout) throws SocketException {
        this.delegate.setSoLinger(on,timeout);
    }

    public synchronized void setSoTimeout(int timeout) throws SocketException {
        this.delegate.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        this.delegate.setTcpNoDelay(on);
    }

    public void setTrafficClass(int value) throws SocketException {
        this.delegate.setTrafficClass(value);
    }

    public void setUseClientMode(boolean mode) {
        this.delegate.setUseClientMode(mode);
    }

    public void setWantClientAuth(boolean want) {
        this.delegate.setWantClientAuth(want);
    }

    public void shutdownInput() throws IOException {
        this.delegate.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        this.delegate.shutdownOutput();
    }

    /**
     * The handshake runs on the delegate. Listeners added through addHandshakeCompletedListener
     * are registered there too, so they are notified.
     */
    public void startHandshake() throws IOException {
        this.delegate.startHandshake();
    }

    /**
     * Logs show the underlying socket's description, not this wrapper's.
     */
    public String toString() {
        return this.delegate.toString();
    }
}
