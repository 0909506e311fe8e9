package config;

/** The handler a StateHolder kind 1 holds (tertiary); nothing calls it. */
public class ConfigHandler {
}
