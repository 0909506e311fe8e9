package formats;

/**
 * A stream format id and what it carries.
 */
public interface ItagItem {
}
