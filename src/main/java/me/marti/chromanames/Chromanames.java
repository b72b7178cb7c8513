/*
 * Common entry point: on startup it registers the network payloads first, then the server
 * listener.
 */
package me.marti.chromanames;

import me.marti.chromanames.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;

public class Chromanames implements ModInitializer {

    @Override
    public void onInitialize() {
        NetworkHandler.registerPayloads();
        NetworkHandler.registerServerListener();
    }
}
