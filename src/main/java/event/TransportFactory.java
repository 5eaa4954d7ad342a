/*
 * Builds a Transport by name for events whose payload has the given class, Encoding and
 * Transformer.
 */
package event;

//팩토리패턴
public interface TransportFactory {

    Transport createTransport (String name,
                                        Class<?> payloadType,
                                        Encoding payloadEncoding,
                                        Transformer payloadTransformer);

}
