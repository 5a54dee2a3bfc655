/*
 * Tests TopologicalSort.sort on CyneniaSystem lists, using each system's parent external id as the
 * edge. Parents must come before their children, a parent id with no matching entity is ignored,
 * and a repeated external id throws IllegalStateException.
 */
package com.cynenia.connector.internal.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cynenia.connector.model.CyneniaSystem;
import com.cynenia.connector.model.Identifiable;

import java.util.List;

import org.junit.jupiter.api.Test;

class TopologicalSortTest {

    @Test
    void putsEachParentBeforeItsChildrenDownAChain() {
        // The input is given child first, so the expected root, child, grandchild order has to
        // come from the sort and not from the input order.
        var sorted = sort(system("grandchild", "child"), system("child", "root"), system("root", null));
        assertThat(sorted).extracting(Identifiable::getExternalId).containsExactly("root", "child", "grandchild");
    }

    @Test
    void dropsAParentIdWhoseEntityIsAbsentAndKeepsItsChild() {
        // Order is not checked, since neither system depends on the other once the absent parent
        // is dropped.
        var sorted = sort(system("child", "absent"), system("other", null));
        assertThat(sorted).extracting(Identifiable::getExternalId).containsExactlyInAnyOrder("child", "other");
    }

    @Test
    void throwsOnDuplicateIds() {
        assertThatThrownBy(() -> sort(system("same", null), system("same", null)))
                .isInstanceOf(IllegalStateException.class);
    }

    private static List<CyneniaSystem> sort(CyneniaSystem... systems) {
        return TopologicalSort.sort(List.of(systems), CyneniaSystem::getParentExternalId);
    }

    private static CyneniaSystem system(String externalId, String parentExternalId) {
        // The name simply repeats the external id, and no description is set.
        return CyneniaSystem.builder().externalId(externalId).name(externalId).parentExternalId(parentExternalId).build();
    }
}
