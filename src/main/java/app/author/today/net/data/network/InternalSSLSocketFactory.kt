package app.author.today.net.data.network

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Hands every socket creation to the given factory and enables on each new SSLSocket all the
 * protocols it supports, so TLS 1.2 and 1.3 are on even where the platform default leaves them off.
 */
class InternalSSLSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Cipher suites stay exactly as the delegate reports them; only protocols change.
     */
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * This overload wraps a socket that is already connected. It needs the same protocol step as
     * the rest, or connections made through it keep the defaults.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableProtocols(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(): Socket = enableProtocols(delegate.createSocket())

    override fun createSocket(host: String, port: Int): Socket =
        enableProtocols(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableProtocols(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        enableProtocols(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableProtocols(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * A plain Socket passes through unchanged, because only an SSLSocket has protocols to set.
     */
    private fun enableProtocols(socket: Socket): Socket {
        if (socket is SSLSocket) {
            socket.enabledProtocols = socket.supportedProtocols
        }
        return socket
    }
}
