package net.talmera.asistant.client.brain;

import java.util.List;

/** LLM yanıtının ayrıştırılmış hali: konuşma metni + komutlar. */
public record AssistantReply(String say, List<String> commands) {}
