package database;

/**
 * Made where the vault's data is about to be read after its files moved; the tables themselves
 * are made by DatabaseHelper when the database is first opened, so there is nothing left to do here.
 */
public class DatabaseInitializer {
}
