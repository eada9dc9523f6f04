-- The sample event's feed: what the CMS would deliver as feedNEU.sqlite.
INSERT INTO motionIDs (motion_id, parent_motion_id, event_id, name, opinion, first_name, parentNR, orderNR) VALUES
 (11, 10, 1, 'Motion A: Budget 2027', 'For', 'Anna', 0, 1),
 (11, 10, 1, 'Motion A: Budget 2027', 'Against', 'Ben', 0, 2),
 (11, 10, 1, 'Motion A: Budget 2027', 'not taken', '', 0, 3),
 (12, 10, 1, 'Motion B: Statute change', 'For', 'Ben', 0, 1),
 (12, 10, 1, 'Motion B: Statute change', 'Against', 'Anna', 0, 2),
 (21, 20, 1, 'Motion C: Venue 2027', 'For', 'Anna', 0, 1);
INSERT INTO decision (id, motion_id, event_id, name, state_reason, session_id, parentID, orderItem) VALUES
 (1, 11, 1, 'Budget 2027', 'Adopted', 1, 0, 1),
 (2, 12, 1, 'Statute change', 'Rejected', 1, 0, 2),
 (3, 0, 1, 'Next venue', 'Postponed', 2, 0, 1);
