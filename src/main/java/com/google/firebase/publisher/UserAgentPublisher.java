/*
 * Builds a user-agent string made of space-separated name/version entries. The LibraryVersion set
 * supplied by the component container is joined once, in the constructor. The InfoRegistry set is
 * read again on every getUserAgent call and appended when it is non-empty, so entries registered
 * after construction still appear.
 */
package com.google.firebase.publisher;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements Publisher {
    private final String versionsString;
    private final InfoRegistry infoRegistry;

    public static Component<Publisher> component() {
        return Component.builder(Publisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(UserAgentPublisher::create).build();
    }

    UserAgentPublisher(Set<LibraryVersion> set, InfoRegistry infoRegistry) {
        this.versionsString = joinVersions(set);
        this.infoRegistry = infoRegistry;
    }

    static Publisher create(ComponentContainer container) {
        return new UserAgentPublisher(container.setOf(LibraryVersion.class), InfoRegistry.getInstance());
    }

    /**
     * Example: entries (a, 1) and (b, 2) give "a/1 b/2". Checking hasNext after each append puts
     * no space after the last entry. An empty set gives an empty string. Entry order follows the
     * set's iteration order.
     */
    private static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            stringBuilder.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        String str = this.versionsString;
        // The registry is asked for its versions twice, once for the emptiness test and once for
        // the join, so the separating space is added only when there is something to append.
        return this.infoRegistry.getRegisteredVersions().isEmpty() ? str : str + " " + joinVersions(this.infoRegistry.getRegisteredVersions());
    }
}
