/*
 * Wraps a TLS socket factory built from an SSLContext that holds only the given trust manager, and
 * passes every call straight through to it.
 */
package app.network.client

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS sockets that check certificates with the given trust manager.
 */
class TrustManagerSocketFactory(trustManager: X509TrustManager) : SSLSocketFactory() {
    /**
     * Null key managers mean no client certificate is offered; a null SecureRandom lets the
     * context use its default source.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layers TLS over an already connected socket, as proxies and tunnels need; autoClose closes
     * that socket together with the TLS one.
     */
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket = delegate.createSocket(socket, host, port, autoClose)

    override fun createSocket(host: String, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket = delegate.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort)
}
