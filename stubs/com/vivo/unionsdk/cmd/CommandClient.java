// Stand-in for the link to vivo's game-center app: it keeps what each package was sent.
package com.vivo.unionsdk.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandClient {

    private static final CommandClient INSTANCE = new CommandClient();

    private final Map<String, List<SendChannelInfoCommand>> sent = new HashMap<>();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void sendCommandToServer(String packageName, SendChannelInfoCommand command) {
        getSent(packageName).add(command);
    }

    public synchronized List<SendChannelInfoCommand> getSent(String packageName) {
        if (!sent.containsKey(packageName)) {
            sent.put(packageName, new ArrayList<SendChannelInfoCommand>());
        }
        return sent.get(packageName);
    }
}
