/*
 * Checks that eating raw food applies food poisoning while other food does not, and that a
 * dismembered arm changes play on both sides. On the server the arm's item is dropped, its hand
 * cannot be used and the limb mask is synced; on the client the arm is hidden by
 * LimbVisibilityService, the player model, the armor layer, the first-person hands and GeckoLib
 * armor bones, and shown again once the injury is cleared.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.impl.HostActions;
import net.fabricmc.fabric.impl.HostEvents;
import net.galdelix.api.service.LimbVisibilityService;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.medical.medical.MedicalCondition;
import net.galdelix.medical.medical.PlayerMedicalData;
import net.galdelix.medical.network.MedicalLimbSyncPacket;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** Jobs 9 and 10: raw food poisoning through the eat mixin, and missing limbs on server and client. */
class FoodAndLimbsTest {
    @Test
    void rawFoodPoisonsOtherFoodDoesNot() {
        try (var host = TestServer.enabled()) {
            var p = host.first;
            // Same food values for both stacks, so only the item decides whether poisoning is
            // applied.
            p.method_18866(p.method_37908(), new class_1799(class_1802.field_8407), new class_4174(3, 0.3f));
            assertTrue(PlayerMedicalData.get(p).conditions().isEmpty());
            p.method_18866(p.method_37908(), new class_1799(class_1802.field_8726), new class_4174(3, 0.3f));
            assertTrue(PlayerMedicalData.get(p).conditions().containsKey(MedicalCondition.FOOD_POISONING));
            // Poisoning also sends the player one chat line.
            assertEquals(List.of("You feel sick to your stomach."), p.messages());
        }
    }

    @Test
    void missingArmDropsItsItemAndIsHiddenOnTheClient() {
        try (var host = TestServer.enabled()) {
            var p = host.second;
            host.console("/galdelix medical injury add Patient right_arm dismemberment");
            var sword = new class_1799(class_1802.field_8371);
            p.method_6122(class_1268.field_5808, sword);
            // Using the hand of the missing arm returns field_5814, while the other hand returns
            // something else.
            assertEquals(class_1269.field_5814, HostActions.useItem(p, class_1268.field_5808).method_5467());
            assertNotEquals(class_1269.field_5814, HostActions.useItem(p, class_1268.field_5810).method_5467());
            host.tick(1);
            // Mask 8 is the right arm's bit; the held item is dropped and the main hand is left
            // empty.
            assertEquals(8, TestServer.sent(p, MedicalLimbSyncPacket.class).getLast().limbMask());
            assertEquals(List.of(sword), p.droppedStacks());
            assertTrue(p.method_6047().method_7960());

            var m = (class_742) HostEvents.clientEntity(p);
            var vis = SpringDaoServices.getOrDefault(LimbVisibilityService.class, null);
            assertFalse(vis.isVisible(m, LimbVisibilityService.Limb.RIGHT_ARM));
            assertTrue(vis.isVisible(m, LimbVisibilityService.Limb.LEFT_ARM));
            var model = new class_591<class_1309>();
            model.method_17087(m, 0, 0, 0, 0, 0);
            // On the client player model the two parts read 0.34 for field_37939 while field_27433
            // stays at 1.
            assertEquals(0.34f, model.field_3401.field_37939);
            assertEquals(0.34f, model.field_3486.field_37939);
            assertEquals(1f, model.field_27433.field_37939);
            // Rendering the armor layer for slot field_6174 hides field_3401 and keeps field_27433
            // visible.
            new class_970<class_1309, class_572<class_1309>, class_572<class_1309>>().method_4169(null, null, m, class_1304.field_6174, 0, model);
            assertFalse(model.field_3401.field_3665);
            assertTrue(model.field_27433.field_3665);
            // Both first-person arm calls are made, but only the left one is drawn.
            var hands = new class_1007();
            hands.method_4220(null, null, 0, m);
            hands.method_4221(null, null, 0, m);
            assertEquals(List.of("left"), hands.renderedArms());
            var geo = new GeoModel<Object>();
            var right = geo.addBone("bipedRightArm");
            var left = geo.addBone("bipedLeftArm");
            var body = geo.addBone("armorBody");
            var helmet = geo.addBone("armorHead");
            // The anonymous subclass exists only to reach applyBoneVisibilityBySlot for slot
            // field_6174.
            var renderer = new GeoArmorRenderer<Object>(geo) {
                void draw() {
                    applyBoneVisibilityBySlot(class_1304.field_6174);
                }
            };
            renderer.setCurrentEntity(m);
            renderer.draw();
            // The right arm bone and the helmet bone are hidden; the left arm and body bones stay
            // visible.
            assertTrue(right.isHidden() && helmet.isHidden());
            assertFalse(left.isHidden() || body.isHidden());
            // After clear and one tick of sync, drawing again shows the right arm bone, so hiding
            // follows the current mask rather than sticking.
            host.console("/galdelix medical clear Patient");
            host.tick(1);
            renderer.draw();
            assertFalse(right.isHidden());
        }
    }
}
