/*
 * Lists the collapse stages in the order StructuralCollapseSystem emits them.
 */
package com.zenvofen.core.structural;

public enum CollapseStage {
    CRACK,
    SAG,
    FALL,
    IMPACT,
    SECONDARY
}
