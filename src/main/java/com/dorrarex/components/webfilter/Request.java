package com.dorrarex.components.webfilter;

import com.dorrarex.components.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import norsavia.core.HttpMessage;
import norsavia.core.ProxyRequestLine;

/**
 * Запрос клиента
 */
public final class Request extends HttpMessage {
    /**
     * The request methods the proxy serves.
     */
    public enum Method {
        GET,
        CONNECT,
        POST,
        HEAD
    }


    // Пустое тело запроса
    private static final byte[] EMPTY_BODY = new byte[0];

    // Строка запроса
    public final ProxyRequestLine requestLine;
    // Тело запроса
    public final byte[] body;

    /**
     * Конструктор запроса
     *
     * @param inputStream      Входной поток клиентского соединения
     * @param traceTransaction Флаг трассировки транзакции
     */
    public Request(InputStream inputStream, boolean traceTransaction) throws IOException, URISyntaxException {
        // startLine, headers, contentLength and input used below are inherited from HttpMessage.
        super(inputStream);
        requestLine = new ProxyRequestLine(startLine, traceTransaction);

        // The existing Connection header is removed first so exactly one Connection: Close
        // remains.
        if (!traceTransaction) {
            // Принудительно указываем "Connection: Close"
            headers.remove("Connection");
            headers.add("Connection", "Close");
            headers.remove("Proxy-Connection");
        }

        // body is never null: non-POST requests and POST with contentLength 0 keep the shared
        // empty array.
        byte[] bodyBytes = EMPTY_BODY;
        if (requestLine.method == Method.POST) {
            // Вычитываем тело POST-запроса из входного потока
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (contentLength > 0) {
                // Тело известной длины
                StreamUtils.copy(input, out, contentLength);
            } else if (contentLength < 0) {
                // Длина тела неизвестна: читаем поток до конца
                StreamUtils.copy(input, out);
            }

            bodyBytes = out.toByteArray();
        }

        body = bodyBytes;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // Request line, headers and body are buffered so they reach the stream in a single write
        // followed by one flush.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Строка запроса
        out.write(requestLine.toString().getBytes(Charset.defaultCharset()));
        out.write(CRLF);
        // Заголовки
        headers.writeTo(out);
        // Тело
        out.write(body);
        // Запись всего запроса одним блоком
        outputStream.write(out.toByteArray());
        outputStream.flush();
    }

    @Override
    public final boolean isKeepAlive() {
        // CONNECT requests and targets of type 5 never keep the connection alive; all other
        // requests defer to the headers handled by HttpMessage.
        if (requestLine.uri.type == 5) {
            return false;
        }

        if (requestLine.method == Method.CONNECT) {
            return false;
        }

        return super.isKeepAlive();
    }
}
