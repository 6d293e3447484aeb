package model;

/**
 * An element of a list field that ObjectJson writes as a nested object of its own fields.
 */
public class JsonItem {
}
