// Stand-in for Minecraft.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    /**
     * No character checks here; Minecraft throws on invalid namespace or path.
     */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override
    public String toString() { return namespace + ":" + path; }
}
