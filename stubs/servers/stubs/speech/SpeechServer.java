// Stand-in for the Google Cloud Speech service (speech.v1 StreamingRecognize): a plaintext gRPC server on loopback only.
package stubs.speech;

import com.google.cloud.speech.v1.RecognitionConfig;
import com.google.cloud.speech.v1.SpeechGrpc;
import com.google.cloud.speech.v1.SpeechRecognitionAlternative;
import com.google.cloud.speech.v1.StreamingRecognitionConfig;
import com.google.cloud.speech.v1.StreamingRecognitionResult;
import com.google.cloud.speech.v1.StreamingRecognizeRequest;
import com.google.cloud.speech.v1.StreamingRecognizeResponse;

import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * It recognizes no audio: each stream, on a call that carries a bearer token, is answered with the
 * next sentence queued by {@link #say} (or read from the file given to main). A stream opens with
 * its streaming config (LINEAR16, a sample rate and a language); as its audio arrives the sentence
 * is heard one word per {@value #WORD_MILLIS} ms of audio, sent as interim results when the config
 * asks for them and then as one final result (or, when the client ends its audio early, the words
 * heard so far). A stream that gets audio while no sentence is queued ends with no result.
 */
public final class SpeechServer {

    public static final int DEFAULT_PORT = 18091;
    /** Audio it takes to hear one word. */
    static final int WORD_MILLIS = 300;

    private static final Queue<String> SENTENCES = new ConcurrentLinkedQueue<>();

    private final Server server;

    private SpeechServer(Server server) {
        this.server = server;
    }

    /** Queues the sentence that the next stream hears. */
    public static void say(String sentence) {
        SENTENCES.add(sentence);
    }

    /** Starts the service on a loopback address (port 0 picks a free one); any other address is refused. */
    public static SpeechServer start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) throw new IllegalArgumentException("loopback only: " + host);
        return new SpeechServer(NettyServerBuilder.forAddress(new InetSocketAddress(address, port))
                .addService(ServerInterceptors.intercept(new Recognizer(), new BearerToken())).build().start());
    }

    public int port() {
        return server.getPort();
    }

    public void stop() {
        server.shutdownNow();
        try {
            server.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** java stubs.speech.SpeechServer [port] [sentences file, one a line, heard in turn]: on 127.0.0.1:18091 until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) say(line.trim());
            }
        }
        SpeechServer s = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("speech stand-in on 127.0.0.1:" + s.port() + " (plaintext gRPC)");
        s.server.awaitTermination();
    }

    /** As the real service, it answers only calls that carry a bearer token. */
    private static final class BearerToken implements ServerInterceptor {
        private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

        @Override
        public <Q, A> ServerCall.Listener<Q> interceptCall(ServerCall<Q, A> call, Metadata headers, ServerCallHandler<Q, A> next) {
            String auth = headers.get(AUTHORIZATION);
            if (auth != null && auth.startsWith("Bearer ") && !auth.substring(7).trim().isEmpty()) return next.startCall(call, headers);
            call.close(Status.UNAUTHENTICATED.withDescription("a bearer token is required"), new Metadata());
            return new ServerCall.Listener<Q>() { };
        }
    }

    private static final class Recognizer extends SpeechGrpc.SpeechImplBase {
        @Override
        public StreamObserver<StreamingRecognizeRequest> streamingRecognize(StreamObserver<StreamingRecognizeResponse> out) {
            return new Stream(out);
        }
    }

    /** One recognition stream; gRPC calls it from one thread at a time. */
    private static final class Stream implements StreamObserver<StreamingRecognizeRequest> {
        private final StreamObserver<StreamingRecognizeResponse> out;
        private StreamingRecognitionConfig config;
        private String[] words;
        private long audioBytes;
        private int heard;
        private boolean closed;

        Stream(StreamObserver<StreamingRecognizeResponse> out) {
            this.out = out;
        }

        @Override
        public void onNext(StreamingRecognizeRequest request) {
            if (closed) return;
            if (config == null) {
                RecognitionConfig c = request.getStreamingConfig().getConfig();
                if (!request.hasStreamingConfig()) {
                    fail("the first request must hold the streaming config");
                } else if (c.getEncoding() != RecognitionConfig.AudioEncoding.LINEAR16 || c.getSampleRateHertz() <= 0) {
                    fail("LINEAR16 audio with a sample rate is required");
                } else if (c.getLanguageCode().isEmpty()) {
                    fail("a language code is required");
                } else {
                    config = request.getStreamingConfig();
                }
                return;
            }
            if (request.hasStreamingConfig()) {
                fail("only the first request may hold the streaming config");
                return;
            }
            audioBytes += request.getAudioContent().size();
            if (words == null) {
                String sentence = SENTENCES.poll();
                if (sentence == null) {
                    closed = true;
                    out.onCompleted();
                    return;
                }
                words = sentence.trim().split("\\s+");
            }
            RecognitionConfig c = config.getConfig();
            long bytesPerWord = 2L * c.getSampleRateHertz() * Math.max(1, c.getAudioChannelCount()) * WORD_MILLIS / 1000;
            int now = (int) Math.min(words.length, audioBytes / bytesPerWord);
            if (now <= heard) return;
            heard = now;
            boolean isFinal = heard == words.length;
            if (isFinal || config.getInterimResults()) send(isFinal);
        }

        private void send(boolean isFinal) {
            out.onNext(StreamingRecognizeResponse.newBuilder().addResults(StreamingRecognitionResult.newBuilder()
                    .addAlternatives(SpeechRecognitionAlternative.newBuilder()
                            .setTranscript(String.join(" ", Arrays.copyOf(words, heard))))
                    .setIsFinal(isFinal)).build());
        }

        private void fail(String why) {
            closed = true;
            out.onError(Status.INVALID_ARGUMENT.withDescription(why).asRuntimeException());
        }

        @Override
        public void onError(Throwable t) {
            closed = true;
        }

        /** The client has sent all its audio: the words heard so far become final and the stream ends. */
        @Override
        public void onCompleted() {
            if (closed) return;
            closed = true;
            if (words != null && heard > 0 && heard < words.length) send(true);
            out.onCompleted();
        }
    }
}
