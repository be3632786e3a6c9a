package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a web-service reply: ordered children, each either a named text value (a String)
 * or a named child node.
 */
public class JsonNode {

    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first child with this name, or null when there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }
}
