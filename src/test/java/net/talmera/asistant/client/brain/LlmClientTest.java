/*
 * Checks LlmClient.parse: JSON in a fenced block becomes the spoken text and command list and sets
 * the shared EmotionState, while unparsable text is spoken unchanged with no commands.
 */
package net.talmera.asistant.client.brain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class LlmClientTest {
    @Test
    void fencedJsonIsParsedAndOtherTextIsSpoken() {
        assertEquals(new AssistantReply("hi", List.of("time set day")), LlmClient.parse(
                "Sure:\n```json\n{\"say\":\"hi\",\"emotion\":\"sad\",\"commands\":[\"time set day\"]}\n```"));
        assertEquals(EmotionState.Emotion.SAD, EmotionState.current());
        assertEquals(new AssistantReply("{not json} ok", List.of()), LlmClient.parse("{not json} ok"));
    }
}
