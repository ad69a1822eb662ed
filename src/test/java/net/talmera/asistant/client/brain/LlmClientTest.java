package net.talmera.asistant.client.brain;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.List;

import com.google.gson.JsonPrimitive;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.talmera.asistant.client.config.HexConfig;
import org.junit.jupiter.api.Test;

class LlmClientTest {
    @Test
    void fencedJsonIsParsedAndOtherTextIsSpoken() throws Exception {
        FabricLoader.getInstance().gameDir = Files.createTempDirectory("llm");
        new Minecraft(null);
        var replies = new ArrayDeque<>(List.of(
                "Sure:\n```json\n{\"say\":\"hi\",\"emotion\":\"sad\",\"commands\":[\"time set day\"]}\n```", "{not json} ok"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("{\"choices\":[{\"message\":{\"content\":" + new JsonPrimitive(replies.poll()) + "}}]}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        HexConfig.get().llmApiKey = "key";
        HexConfig.get().customBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
        LlmClient llm = new LlmClient();
        assertEquals(new AssistantReply("hi", List.of("time set day")), llm.ask("a"));
        assertEquals(EmotionState.Emotion.SAD, EmotionState.current());
        assertEquals(new AssistantReply("{not json} ok", List.of()), llm.ask("b"));
        server.stop(0);
    }
}
