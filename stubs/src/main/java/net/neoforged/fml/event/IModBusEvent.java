// Stand-in for NeoForge 21.1 (1.21.1): the marker of events posted on a mod's bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
