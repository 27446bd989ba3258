/*
 * Empty abstract subtype of BaseEntity that adds no fields or methods.
 */
package app.ads;

public abstract class ExtendedEntity extends BaseEntity {
}
